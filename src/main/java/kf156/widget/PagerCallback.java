/*
 * Package-private interface that declares no methods.
 */
package kf156.widget;

interface PagerCallback {
}
