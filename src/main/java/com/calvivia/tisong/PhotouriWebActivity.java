package com.calvivia.tisong;

/**
 * The second web entry of the start screen; it shows the same page as HelpWebActivity.
 */
public class PhotouriWebActivity extends HelpWebActivity {
}
