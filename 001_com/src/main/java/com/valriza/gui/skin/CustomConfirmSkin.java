package com.valriza.gui.skin;

import com.valriza.gui.ICustomSkin;

/**
 * The default skin of the cancel confirmation (SkinManager loads it by name from paylayout/customtheme.jar);
 * its view is com.valriza.gui.CustomConfirmLayout.
 */
public class CustomConfirmSkin implements ICustomSkin {
}
