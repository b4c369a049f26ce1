/*
 * Holds one reading of the serving cell and its list of neighbor cells, and renders the reading as
 * one line of text for logging; the neighbor list is untyped, and each element is printed through
 * its own toString.
 */
package com.valnetec.iap.telephony;

import java.util.ArrayList;

final class CellSnapshot {

    public ArrayList neighborCells;
    public ServingCell servingCell;

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append((new StringBuilder("Cell Info:")).toString());
        sb.append((new StringBuilder("[")).toString());
        // Without a serving cell the neighbor list is skipped and the output is just "Cell
        // Info:[null ]"; a comma follows every neighbor, including the last one, before the
        // closing " ]".
        if (servingCell != null) {
            sb.append((new StringBuilder()).append("Main Cell Info:").toString());
            sb.append((new StringBuilder()).append(servingCell.toString()).append("\n").toString());
            sb.append((new StringBuilder()).append("Neighbor Cell Info:").toString());
            sb.append((new StringBuilder()).append("[ ").toString());
            if (neighborCells != null) {
                for (Object neighborCell : neighborCells) {
                    sb.append((new StringBuilder()).append(neighborCell).append(",").toString());
                }

            } else {
                sb.append("null");
            }
            sb.append(" ]");
        } else {
            sb.append("null");
        }
        sb.append(" ]");
        return sb.toString();
    }
}
