/*
 * Base for every trigger kind: it keeps the sequence number and value, and each subclass decides
 * what handleTrigger does.
 */
package com.pelsara.pixo.trigger;

public abstract class Trigger {

  private int sequenceNo;
  private String value;

  protected Trigger(int sequenceNo, String value) {
    this.sequenceNo = sequenceNo;
    this.value = value;
  }

  protected int getSequenceNo() {
    return this.sequenceNo;
  }

  protected String getValue() {
    return this.value;
  }

  public abstract void handleTrigger();
}
