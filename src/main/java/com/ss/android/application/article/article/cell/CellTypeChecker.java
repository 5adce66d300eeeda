package com.ss.android.application.article.article.cell;

/**
 * Tells whether a stream cell type can be stored in the category list. The list's cell_type
 * column defaults to -1 for an unknown type; article cells are 0, other kinds positive.
 */
public final class CellTypeChecker {
    public static final CellTypeChecker INSTANCE = new CellTypeChecker();

    private CellTypeChecker() {
    }

    public boolean isSupported(int cellType) {
        return cellType >= 0;
    }
}
