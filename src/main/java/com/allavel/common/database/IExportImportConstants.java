package com.allavel.common.database;

/**
 * Marker type of the export/import helpers; no caller reads a constant from it.
 */
public interface IExportImportConstants {
}
