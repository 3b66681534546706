/*
 * A serializable bean for the status code. A new object holds 0, which reads as trigger off, until
 * setStatus is called, and setStatus takes any int.
 */
package com.talnetix.dom.recorder;

import java.io.Serializable;

/**
 * The state of one channel for remote monitoring: 0 trigger off, 1 monitoring disabled, 2 idle,
 * 3 call in progress.
 */
public class ChannelStatus implements Serializable {
   public ChannelStatus() {
   }

   public int getStatus() {
      return status;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   private int status;
}
