/*
 * Marks each Reader as offline (app package) or online (web URL).
 */
package com.evdetec.catechism_puritan;

enum ReaderType {
    OFFLINE,
    ONLINE
}
