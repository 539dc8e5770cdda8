/*
 * A process-wide registry of GDT native inserts, so that removeAllInsert can call removeWindow on
 * each one before a new insert appears.
 */
package com.solmero.business.ads.providers.gdt.n;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every GDT native insert, so that a new one can take the others off the screen first.
 */
public class GdtNInsertManager {

    private static final GdtNInsertManager instance = new GdtNInsertManager();
    private final List<GdtNInsert> inserts = new ArrayList<>();

    public static GdtNInsertManager getInstance() {
        return instance;
    }

    /**
     * Appends without a duplicate check, so an insert added twice gets removeWindow twice.
     */
    public void setCurrentInsert(GdtNInsert insert) {
        inserts.add(insert);
    }

    /**
     * Calls removeWindow on every insert added so far, whether or not it is currently showing. The
     * list is not cleared here.
     */
    public void removeAllInsert() {
        for (GdtNInsert insert : inserts) {
            insert.removeWindow();
        }
    }
}
