package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** A group list of another source; the screens take no data from it. */
public class ConchGroup implements Serializable {}
