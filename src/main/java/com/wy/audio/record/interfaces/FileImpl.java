package com.wy.audio.record.interfaces;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public interface FileImpl extends BaseRecordImpl {

/**
 * 单文件写入
 *
 * @throws IOException e
 */
void singleFile() throws IOException;

/**
 * 多文件写入
 *
 * @throws IOException e
 */
void multiFile() throws IOException;


/**
 * 更新头部信息
 *
 * @throws IOException e
 */
void updateAudioFileHead() throws IOException;

/**
 * 结束写入并更新头部信息
 *
 * @param os 输出流
 * @throws IOException e
 */
default void flush(FileOutputStream os) throws IOException {
	// Order: stop capture, push buffered bytes and close, then patch the header, so the header
	// sees the final file size.
	getAudioRecord().stop();
	getAudioRecord().release();
	os.flush();
	os.close();
	updateAudioFileHead();
}

/**
 * 写入app文件
 */
default void writeContent() {
	//写入流数据
	try {
		Log.w("TAG_A", "开始录制：" + getConfig().getRecordTime());
		// 0 means one unbounded file; any other value is the segment length in ms used by
		// multiFile.
		if (getConfig().getRecordTime() == 0) {
			singleFile();
		} else {
			multiFile();
		}
	} catch (IOException e) {
		// IOException is rethrown unchecked, so callers never see the checked type.
		throw new RuntimeException(e);
	}
}


}
