package com.renrobex;

/**
 * Declares no members, and no class uses it.
 */
public final class Placeholder {}
