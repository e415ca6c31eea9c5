/*
 * Mutable per-page record that links the object createItem returned to its page and layout values.
 */
package kf156.widget;

/**
 * 一个视图页的相关信息
 */
final class ItemInfo {
    Object object;
    // 视图页的位置,用于排序
    int position;
    boolean scrolling;
    float heightFactor;
    float offset;
    float extraSize;
}
