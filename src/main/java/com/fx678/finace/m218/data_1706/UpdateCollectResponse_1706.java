package com.fx678.finace.m218.data_1706;

/** Reply of a collect, upvote or ask request: code 0 on success, else the server's message. */
public class UpdateCollectResponse_1706 extends Response_1706 {
}
