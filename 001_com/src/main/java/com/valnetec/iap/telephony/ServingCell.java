/*
 * Plain data holder for one reading of the serving cell's identifiers, carrier, radio type, age,
 * signal strength and timing advance; CellSnapshot embeds its toString output as the main cell
 * line. The fields are public and unchecked, and unset values print as 0 for ints and null for
 * strings.
 */
package com.valnetec.iap.telephony;

final class ServingCell {

    public int age;
    public int cid;
    public String carrier;
    public int lac;
    public int mcc;
    public int mnc;
    public String radioType;
    public int signalStrength;
    public int timingAdvance;

    @Override
    public final String toString() {
        return (new StringBuilder("["))
            .append("cid: ")
            .append(cid)
            .append(" lac: ")
            .append(lac)
            .append(" mcc: ")
            .append(mcc)
            .append(" mnc: ")
            .append(mnc)
            .append(" Carrier: ")
            .append(carrier)
            .append(" RadioType: ")
            .append(radioType)
            .append(" Age: ")
            .append(age)
            .append(" SignalStrength: ")
            .append(signalStrength)
            .append(" Timing_advance: ")
            .append(timingAdvance)
            .append(" ").append("]").toString();
    }
}
