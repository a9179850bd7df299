/*
 * Holds integer codes for message types and interface types, plus an enum that maps a stored int
 * back to a module kind.
 */
package com.miveren.qixin.utils.constant;

public class SubApplicationConstants {
    public static final int MSG_TYPE_RELOAD_UNREAD_COUNT = 1;
    public static final int MSG_TYPE_RELOAD_VISIABLE = 2;
    public static final int MSG_TYPE_RELOAD_UNREAD_COUNT_TO_CHATLIST = 3;


    /**
     * Interface type values are not contiguous: none here uses 5, 12 or 13, and N (14) is below M
     * (15), so a value cannot be inferred from the letter order.
     */
    public static final int SUBAPP_INTERFACE_TYPE_A = 0;
    public static final int SUBAPP_INTERFACE_TYPE_B = 1;
    public static final int SUBAPP_INTERFACE_TYPE_C = 2;
    public static final int SUBAPP_INTERFACE_TYPE_D = 3;
    public static final int SUBAPP_INTERFACE_TYPE_E = 4;
    public static final int SUBAAA_INTERFACE_TYPE_F = 6;
    public static final int SUBAPP_INTERFACE_TYPE_G = 7;
    public static final int SUBAPP_INTERFACE_TYPE_H = 8;
    public static final int SUBAPP_INTERFACE_TYPE_I = 9;
    public static final int SUBAPP_INTERFACE_TYPE_J = 10;
    public static final int SUBAPP_INTERFACE_TYPE_K = 11;
    public static final int SUBAPP_INTERFACE_TYPE_M = 15;

    public static final int SUBAPP_INTERFACE_TYPE_N = 14;

    public enum SubAppModule
    {
        DEFAULT(0),
        MANUAL(1);

        private int index;

        private SubAppModule(int index)
        {
            this.index = index;
        }

        public int getIndex()
        {
            return index;
        }

        /**
         * Looks up the constant whose index equals the argument and falls back to DEFAULT for any
         * other value, so setValue(1) gives MANUAL and setValue(5) gives DEFAULT.
         */
        public static SubAppModule setValue(int index)
        {
            for (SubAppModule type : SubAppModule.values())
            {
                if (index == type.getIndex())
                    return type;
            }
            return DEFAULT;
        }
    }
}
