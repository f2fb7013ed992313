package com.wy.audio.record.interfaces;

import com.wy.audio.record.RecordConfig;

/**
 * Invoked from setCallback after the write loop has ended and the header has been updated.
 */
public interface AudioCallback {

/**
 * 回调音频配置
 *
 * @param config 音频配置
 */
void audioCallback(RecordConfig config);

}
