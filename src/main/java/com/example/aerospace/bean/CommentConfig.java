/*
 * Describes one pending comment: whether it is a public comment or a reply, the user replied to,
 * and the positions of the circle item and of the comment.
 */
package com.example.aerospace.bean;

public class CommentConfig {

    public enum Type {
        /**
         * Each constant keeps a lowercase string label given to its constructor.
         */
        PUBLIC("public"),REPLY("reply");
        private String value;
        Type(String value){
            this.value = value;
        }
    }


    public Type commentType;
    public User replyUser;
    public int circlePosition;
    
    public int commentPosition;


    /**
     * Prints an empty string for a null replyUser instead of the word null, while commentType
     * prints as the enum constant name.
     */
    @Override
    public String toString() {
        StringBuffer commonConfig = new StringBuffer();
        String replyUserStr = "";
        if (replyUser != null) {
            replyUserStr = replyUser.toString();
        }
        commonConfig.append("circlePosition = " + circlePosition + "; commentPosition = " + commentPosition + "; commentType ＝ "
                + commentType + "; replyUser = " + replyUserStr);
        return commonConfig.toString();
    }
}
