/*
 * Decodes encoded frames taken from inputQueue with a MediaCodec and renders the output to the
 * codec's surface. The lateinit codec and buffer info must be set before decodeLoop runs. Each
 * pass submits at most one frame, then drains all ready output and emits on frameSubject for each
 * buffer. finished ends the loop, and paused stops the codec once.
 */
package app.video

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import io.reactivex.subjects.PublishSubject
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

object VideoDecoder2 {
    lateinit var mMediaCodec: MediaCodec
    lateinit var mMediaFormat: MediaFormat
    lateinit var mBufferInfo: MediaCodec.BufferInfo

    /**
     * Both flags are volatile so the loop sees changes made from other threads.
     */
    @Volatile
    var finished = false
    /**
     * Counts submitted frames and sets each frame's presentation time.
     */
    var frameIndex = 0
    @Volatile
    var paused = false
    var codecStopped = false
    var closed = false

    var surface: Surface? = null

    var inputQueue: Queue<ByteArray> = ConcurrentLinkedQueue()
    var outputQueue: Queue<ByteArray> = ConcurrentLinkedQueue()
    val frameSubject: PublishSubject<Unit> = PublishSubject.create()


    val decodeLoop = Runnable {
        while (!finished) {
            // 暂停时只停止一次解码器
            if (paused) {
                // The first paused pass stops the codec and stops again at a later paused check;
                // every pass after that loops straight back.
                if (!codecStopped) {
                    codecStopped = true
                    mMediaCodec.stop()
                } else continue
            }

            mBufferInfo = MediaCodec.BufferInfo()
            // The frame is peeked, not polled, so it leaves inputQueue only after
            // queueInputBuffer. An empty queue makes the loop sleep 100 ms.
            val dupFrames = inputQueue.peek()
            if (dupFrames == null) {
                Thread.sleep(100)
                continue
            } else if (paused) {
                continue
            }

            // Timeout 0 does not block; with no free input buffer the frame stays in the input queue.
            val index = mMediaCodec.dequeueInputBuffer(0)
            if (index >= 0) {
                val frame = dupFrames
                if (paused) {
                    continue
                }
                val inputBuffer = mMediaCodec.getInputBuffer(index)
                inputBuffer?.clear()
                inputBuffer?.put(frame)
                if (paused) {
                    continue
                }
                // Presentation time is in microseconds at a fixed 25 fps, so frameIndex 50 gives
                // 50 × 1,000,000 / 25 = 2,000,000 µs.
                mMediaCodec.queueInputBuffer(index, 0, frame.size, frameIndex * 1000L * 1000 / 25, 0)
                inputQueue.poll()
                frameIndex += 1

            }
            if (paused) {
                continue
            }

            var outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0)
            // With timeout 0, a negative index means no output is ready and ends the drain.
            // Releasing with true renders to the surface, while false discards the frame during a
            // pause.
            while (outIndex >= 0) {
                frameSubject.onNext(Unit)
                if (paused) {
                    mMediaCodec.releaseOutputBuffer(outIndex, false)
                } else {
                    mMediaCodec.releaseOutputBuffer(outIndex, true)
                }
                outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0)
            }
        }
        // Reached only after finished is set.
        surface?.release()
    }


}
