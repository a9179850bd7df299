package com.miveren.qixin.subapps.rxmail.engine;

/**
 * State of the mail service.
 */
public class RXMailServiceConstants {

    /** The mail account the service works for, null while none is signed in. */
    public static MailAccount currentAccount;

    public static class MailAccount {

        private final String name;

        public MailAccount(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
