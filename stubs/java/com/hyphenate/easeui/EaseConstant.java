// Stand-in for the chat UI kit's constants class (AppConstants extends it).
package com.hyphenate.easeui;

public class EaseConstant {
}
