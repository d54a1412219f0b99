package com.gism.sdk;

/**
 * STAND-IN for Gism's event builders (not on Maven Central), with the members UcStats calls:
 * a register event and a pay event, built as their text.
 */
public class GismEventBuilder {

    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static class RegisterEventBuilder {
        private boolean success;
        private String type;

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public RegisterEventBuilder registerType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Returns the event as text, where Gism's builders return an event object for
         * GismSDK.onEvent.
         */
        public String build() {
            return "register{success=" + success + ", type=" + type + "}";
        }
    }

    public static class PayEventBuilder {
        private boolean success;
        private float amount;

        public PayEventBuilder isPaySuccess(boolean success) {
            this.success = success;
            return this;
        }

        public PayEventBuilder payAmount(float amount) {
            this.amount = amount;
            return this;
        }

        public String build() {
            return "pay{success=" + success + ", amount=" + amount + "}";
        }
    }
}
