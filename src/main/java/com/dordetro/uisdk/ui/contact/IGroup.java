package com.dordetro.uisdk.ui.contact;

/**
 * Lists the common group names (types) of a contact
 */
public enum IGroup {
    /**
     * Constant names are lowercase, so valueOf needs that exact case.
     */
    family, friend, work, other
}
