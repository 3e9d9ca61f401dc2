package com.fx678.finace.m131.data;

import java.io.Serializable;

/**
 * Reply of FinanceApi.getNewsComments (news/comment.php): the comments of one news item.
 */
public class CommentResponse implements Serializable {
    public int code;
    public String msg;
    public java.util.List<Comment> data;

    /** One comment: its id, the writer's nickname, the text and the time. */
    public static class Comment implements Serializable {
        public String id;
        public String nickname;
        public String comment;
        public String time;
    }
}
