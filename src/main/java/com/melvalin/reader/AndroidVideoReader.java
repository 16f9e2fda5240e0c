/*
 * Reads the first video track of a media file and decodes it into raw frame bytes with a
 * MediaCodec decoder that has no output surface. Open must run first: it sets up the extractor,
 * picks the track, records frame rate, max input size and dimensions, and starts the decoder.
 * Close assumes Open succeeded. Between the two, each readNextBuffer call pushes at most one
 * compressed sample into the decoder, or the end-of-stream marker once, then polls for one decoded
 * frame without waiting and returns null when none is ready. Width, height and the last
 * presentation time change as frames come out.
 */
package com.melvalin.reader;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AndroidVideoReader {

    private static final String TAG = AndroidVideoReader.class.getSimpleName();


    // 读像媒体文件
    private MediaExtractor      mMediaExtractor;
    /**
     * Stays -1 when no video track exists; Open then returns early and leaves the decoder unset.
     */
    private int                 mVideoTrackIndex = -1;
    private int                 mFramerate;
    private int                 mMaxInputSize;
    private int                 mVideoWith;
    private int                 mVideoHeight;
    private String              mMp4FilePath;
    private long                mReadPtsUs;
    /**
     * Set once the end-of-stream marker has been queued, so the marker goes to the decoder at most
     * once.
     */
    private boolean             mInputEos = false;
    // 解码
    private MediaCodec    	    mVideoDecoder;

    public  AndroidVideoReader(String mp4FilePath)
    {
        mMp4FilePath = mp4FilePath;
        // Stays zero until the first decoded frame reports its presentation time.
        mReadPtsUs   = 0;
    }

    public void Open()
    {
        // 解码
        MediaFormat mediaFormat;
        mMediaExtractor = new MediaExtractor();
        try {
            mMediaExtractor.setDataSource(mMp4FilePath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int trackCount = mMediaExtractor.getTrackCount();

        // 选择视频的轨道
        for (int i = 0; i < trackCount; i++) {
            MediaFormat tmpFormat = mMediaExtractor.getTrackFormat(i);
            String mime = tmpFormat.getString(MediaFormat.KEY_MIME);
            // Takes the first track whose MIME type contains "video", such as "video/avc", and
            // ignores any later video tracks.
            if (mime.contains("video") ) {
                mVideoTrackIndex = i;
                break;
            }
        }
        if (mVideoTrackIndex == -1) {
            mMediaExtractor.release();
            return;
        }
        mediaFormat = mMediaExtractor.getTrackFormat(mVideoTrackIndex);
        String mime = null;
        Log.e(TAG, "视频编码器 run: " + mediaFormat.toString());

        mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        mFramerate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        // Max input size sets the size of the staging buffer that readNextBuffer allocates on each
        // call.
        mMaxInputSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        mVideoWith  = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        mVideoHeight= mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);


        //创建对应的解码器
        try {
            mVideoDecoder = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            e.printStackTrace();
            mMediaExtractor.release();
            return;
        }
        //将需要将要解码的数据配置
        mVideoDecoder.configure(mediaFormat, null, null, 0);
        // Because configure was given no surface, decoded frames come back in byte buffers, and
        // readNextBuffer copies them out.
        mVideoDecoder.start();
    }

    public void Close()
    {
        //视频流
        //释放资源
        mMediaExtractor.unselectTrack(mVideoTrackIndex);
        // Uses the extractor and the decoder directly, so it relies on Open having created both.
        mMediaExtractor.release();
        mVideoDecoder.stop();
        mVideoDecoder.release();
    }

    public int getFramerate()
    {
        return mFramerate;
    }



    public int getWidth()
    {
        return mVideoWith;
    }

    public int getHeight()
    {
        return mVideoHeight;
    }

    public long getCurrentMs()
    {
        // Converts microseconds to milliseconds by integer division; for example, 2,533,333 µs
        // gives 2533 ms.
        return mReadPtsUs/1000;
    }

    public byte[] readNextBuffer()
    {
        ByteBuffer inputData = ByteBuffer.allocate(mMaxInputSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        //设置从哪一个轨道提取数据
        mMediaExtractor.selectTrack(mVideoTrackIndex);
        //获取解码器的输出Buffer 缓冲区
        ByteBuffer[] outputBuffers = mVideoDecoder.getOutputBuffers();

        //读取此时帧数据
        int size = mMediaExtractor.readSampleData(inputData, 0);

        //存在数据
        if (size != -1 && size >= 0) {
            //得到帧对应的时间戳
            long sampleTime = mMediaExtractor.getSampleTime();
            // A sample is queued only if the decoder offers an input buffer within 400,000 µs (400
            // ms); otherwise the extractor does not advance, and the same sample is read again on
            // the next call.
            if (sampleTime >= 0) {
                //获取可用缓冲区，400毫秒后没有获取到拿去的索引，返回-1
                int inputIndex = mVideoDecoder.dequeueInputBuffer(400000);
                if (inputIndex >= 0) {
                    //队列空闲，才能放入数据，得到buffer
                    ByteBuffer buffer = mVideoDecoder.getInputBuffer(inputIndex);
                    if (buffer != null) {
                        buffer.clear();
                        buffer.put(inputData);
                        //把这个buffer放入队列
                        mVideoDecoder.queueInputBuffer(inputIndex, 0, size, sampleTime, 0);
                        //前进到下一帧
                        mMediaExtractor.advance();
                    }
                }
            }
        } else if (!mInputEos) {
            // At the end of input, an empty buffer flagged end-of-stream is queued so the decoder
            // flushes the frames it still holds; if no input buffer is free, the next call tries
            // again.
            int inputIndex = mVideoDecoder.dequeueInputBuffer(400000);
            if (inputIndex >= 0) {
                mVideoDecoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                mInputEos = true;
            }
        }
        // A timeout of 0 polls without blocking, so a call that has just queued input often
        // returns null, and callers have to keep calling to drain the output.
        int outputBufferIndex = mVideoDecoder.dequeueOutputBuffer(info, 0);
        byte[] out;
        switch (outputBufferIndex) {
            //暂无可用输出
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                Log.d(TAG, "dequeueOutputBuffer timed out!");
                break;

            //输出buffer 改变
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                outputBuffers = mVideoDecoder.getOutputBuffers();
                break;

            //输出的格式已经改变
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                MediaFormat newFormat = mVideoDecoder.getOutputFormat();
                // The dimensions are replaced with the decoder's output format, which can differ
                // from the container values read in Open.
                mVideoWith  = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                mVideoHeight= newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                Log.d(TAG, "New format " + newFormat);
                break;

            default:
                // The end-of-stream buffer carries no frame.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 && info.size == 0) {
                    mVideoDecoder.releaseOutputBuffer(outputBufferIndex, false);
                    break;
                }
                // Indexes the buffer array fetched at the start of this call with the index just
                // dequeued.
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                //返回一个新的长度为info.size的byte数组
                out = new byte[info.size];
                outputBuffer.get(out);
                //清除数据
                outputBuffer.clear();

                // The position reported by getCurrentMs changes only when a frame is actually
                // returned.
                mReadPtsUs = info.presentationTimeUs;

                //释放输出缓冲区
                mVideoDecoder.releaseOutputBuffer(outputBufferIndex, false);
                return out;
        }


        // Reached for every status code and for the empty end-of-stream buffer, so null means no
        // frame on this call, not always the end of the file.
        return null;
    }

}
