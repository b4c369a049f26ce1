/* Stand-in for the China Telecom Egame pay SDK (cn.egame.terminal.paysdk): the exit dialog callback. */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
