/*
 * Because GAME_EXIT equals CHECK_CHIPS, a switch can't give the two separate cases; both reach the
 * same branch.
 */
package com.utils;

/**
 * Message.what codes for DashBoard.handler. DashBoard has no case of its own for GAME_EXIT, so a
 * game that ends sends the same code as CHECK_CHIPS and DashBoard checks the chips on return.
 * The value differs from every literal case DashBoard handles.
 */
public class MessageCodes {
    public static final int CHECK_CHIPS = 1090;
    public static final int GAME_EXIT = CHECK_CHIPS;
}
