/*
 * Payload-free event; receiving one makes MeFragment repaint its account header.
 */
package com.telbenix.mihua.my

class PaySuccessEvent {

}
