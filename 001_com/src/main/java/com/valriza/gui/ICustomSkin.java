package com.valriza.gui;

/**
 * A payment dialog skin that the theme jar supplies (com.valriza.gui.skin.Custom*Skin).
 */
public interface ICustomSkin {
}
