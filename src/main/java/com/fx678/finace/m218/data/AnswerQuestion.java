package com.fx678.finace.m218.data;

import java.io.Serializable;

/**
 * One question with its answer (FinanceApi answer_anslist.php and the other answer lists).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class AnswerQuestion implements Serializable {
}
