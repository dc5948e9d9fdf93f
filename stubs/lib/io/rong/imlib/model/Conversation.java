package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's conversation (not served here): only the conversation types.
 */
public class Conversation {

    public enum ConversationType {
        /**
         * Only PRIVATE here, while RongCloud also lists group and other types.
         */
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** 会话类型在会话URI中的名字 */
        public String getName() {
            return name;
        }
    }
}
