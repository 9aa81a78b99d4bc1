// Stand-in for the chat SDK's message body (the chat server is a host that cannot be had here).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
