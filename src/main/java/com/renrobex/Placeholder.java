package com.renrobex;

/**
 * Declares no members and is not used by the shown code.
 */
public final class Placeholder {}
