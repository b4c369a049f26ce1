package com.valriza.gui.skin;

import com.valriza.gui.ICustomSkin;

/**
 * The default skin of the second payment confirmation (SkinManager loads it by name from paylayout/customtheme.jar);
 * its view is com.valriza.gui.CustomPayConfirmLayout.
 */
public class CustomPayConfirmSkin implements ICustomSkin {
}
