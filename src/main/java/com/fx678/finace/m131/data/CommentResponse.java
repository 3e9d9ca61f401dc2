package com.fx678.finace.m131.data;

import java.io.Serializable;

/**
 * Reply of FinanceApi.getNewsComments (news/comment.php): the comments of one news item.
 */
public class CommentResponse implements Serializable {
    public int code;
    public String msg;
}
