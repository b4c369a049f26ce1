/*
 * Plain data holder for one neighboring cell's cid, lac, psc and rssi values, printed as one
 * bracketed line such as "[cid: 5 lac: 7 Psc: 0 Rssi: -80 ]".
 */
package com.valnetec.iap.telephony;

final class NeighborCell {

    public int cid;
    public int lac;
    public int psc;
    public int rssi;

    @Override
    public final String toString() {
        return (new StringBuilder("["))
            .append("cid: ")
            .append(cid)
            .append(" lac: ")
            .append(lac)
            .append(" Psc: ")
            .append(psc)
            .append(" Rssi: ")
            .append(rssi)
            .append(" ").append("]").toString();
    }
}
