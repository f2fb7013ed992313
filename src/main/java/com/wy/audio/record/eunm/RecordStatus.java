/*
 * States of a recording; setConfig sets STATUS_READY, and writers loop only while it is
 * STATUS_START.
 */
package com.wy.audio.record.eunm;

public enum RecordStatus {
STATUS_READY,
STATUS_START,
STATUS_RESTART,
STATUS_SUSPEND,
STATUS_CONTINUE,
STATUS_CANCEL,
STATUS_STOP
}
