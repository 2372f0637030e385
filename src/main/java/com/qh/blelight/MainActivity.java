package com.qh.blelight;

/** The main screen, which the web page returns to, is the music-source picker. */
public class MainActivity extends WebSelectActvity {
}
