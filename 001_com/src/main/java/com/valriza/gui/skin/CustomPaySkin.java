package com.valriza.gui.skin;

import com.valriza.gui.ICustomSkin;

/**
 * The default skin of the payment dialog (SkinManager loads it by name from paylayout/customtheme.jar);
 * its view is com.valriza.gui.CustomPaymentLayout.
 */
public class CustomPaySkin implements ICustomSkin {
}
