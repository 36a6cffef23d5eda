package com.pelsatro.goddess.live.servers;

/** Sends a switch command to the P2P proxy under the live screens' name for it. */
public class CommandSender extends CommandServer {}
