/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz into a timestamped .wav file, then stamps
 * a WAV header onto it. startRecord opens the AudioRecord and starts a worker thread that copies
 * buffers to the file while the shared volatile recording flag is true. endRecord clears the flag,
 * stops and joins the thread, releases the recorder and calls pcmToWav, which writes a 44-byte
 * WavHeader at the start of the file and reports the path to a RecordListener. cancelRecord ends
 * the same way but deletes the file instead.
 */
package com.renvatro.nativeivview.audioplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.format.DateFormat;
import android.util.Log;

import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Locale;

public class AudioRecordManager {


    /**
     * Shared between the caller's thread and the copy thread; volatile so the loop in
     * writeDataTOFile sees the false written by endRecord or cancelRecord.
     */
    private volatile boolean recording = false;
    /**
     * File of the latest session, set by the copy thread; endRecord reads it to convert and
     * cancelRecord reads it to delete.
     */
    private File file;
    private static AudioRecordManager instance;
    private int bufferSizeInBytes = 0;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private Context context;

    /**
     * WavHeader is built from rate, bit depth and channel count, while AudioRecord uses rate,
     * channel mask and encoding, so these values must describe the same format.
     */
    private int AUDIO_SAMPLE_RATE = 8000;
    private int AUDIO_SAMPLE_BIT = 16;
    private int AUDIO_CHANNEL_COUNT = 1;
    private int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;

    private AudioRecordManager(Context context) {
        this.context=context;
    }

    public static AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the single instance never holds the caller's own
            // context; once created, later calls ignore their argument.
            instance = new AudioRecordManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isRecording(){
        return recording;
    }

    public void startRecord() {
        // Minimum buffer for 8000 Hz mono 16-bit; the same size is used for the recorder's buffer
        // and for each read in the copy thread.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(
                AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);

        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                AUDIO_ENCODING, bufferSizeInBytes);
        audioRecord.startRecording();
        // Set before the thread starts so its loop does not exit on its first check.
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeDataTOFile();
            }
        });
        recordThread.start();

    }

    private void writeDataTOFile() {
        byte[] audiodata = new byte[bufferSizeInBytes];
        FileOutputStream fos = null;
        try {
            // The name is the start time down to the second, so a second session started in the
            // same second deletes and replaces the earlier file.
            String mFileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))
                    +".wav";
            File mkFileDir=new File(NativeViewUtils.getAudiaRcordFilePath(context));
            if (!mkFileDir.exists()){
                mkFileDir.mkdirs();
            }
            file = new File(mkFileDir,mFileName);
            if (file.exists()) {
                file.delete();
            }

            fos = new FileOutputStream(file);
        } catch (IllegalStateException e) {
            Log.e("AudioRecorder", e.getMessage());
            throw new IllegalStateException(e.getMessage());
        } catch (FileNotFoundException e) {
            Log.e("AudioRecorder", e.getMessage());
        }

        // If the file could not be opened, fos stays null and this loop still drains the recorder
        // but writes nothing.
        while (recording ) {
            // read can return a negative error code, so only positive counts are written.
            int readSize = audioRecord != null ? audioRecord.read(audiodata, 0, bufferSizeInBytes) : 0;
            if (readSize > 0) {
                if (fos != null) {
                    try {
                        fos.write(audiodata, 0, readSize);
                    } catch (IOException e) {
                        Log.e("AudioRecorder", e.getMessage());
                    }
                }
            }
        }
        // The stream is closed on the copy thread after the loop, so once endRecord's join
        // returns, the file holds every byte that was read.
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                Log.e("AudioRecorder", e.getMessage());
            }
        }

    }

    public void endRecord(RecordListener listener) {
        // Only an active session is stopped and joined; the release and conversion below also run
        // when nothing is recording, converting any file left from an earlier session.
        if (recording ) {
            recording = false;

            if (null != audioRecord) {
                audioRecord.stop();
            }
            // Waits for the copy thread to write its last buffer and close the file, so the header
            // below is not overtaken by a late write.
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

        }
        if (null != audioRecord) {
            audioRecord.release();
            audioRecord = null;

        }
        if (file != null) {
            pcmToWav(file,listener);
        }
    }

    public void pcmToWav(File file,RecordListener listener) {

        // file.length() counts the whole file, which the header treats as header plus data; e.g.
        // 16044 bytes gives a RIFF size of 16036 and a data size of 16000.
        byte[] wavHeader = new WavHeader((int) file.length(), AUDIO_SAMPLE_RATE, (short) AUDIO_CHANNEL_COUNT, (short) AUDIO_SAMPLE_BIT).getHeader();

        RandomAccessFile mFileAccess = null;
        try {

            mFileAccess = new RandomAccessFile(file, "rw");
            // Writes at offset 0 in rw mode, replacing the first 44 bytes in place without
            // shifting the rest, so the file length stays the same.
            mFileAccess.seek(0);
            mFileAccess.write(wavHeader);
            mFileAccess.close();
            LogUtils.d("pcmToWav","length=" + file.length());
            // The listener is called only after the header is written; any exception skips it and
            // is only printed.
            if (listener != null) {
                listener.recorordFinish(file.getAbsolutePath());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mFileAccess != null) {
                try {
                    mFileAccess.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void cancelRecord() {
        // Unlike endRecord, this releases the recorder without calling stop() and runs the join
        // even when no session is active.
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        if (null != audioRecord) {
            audioRecord.release();
            audioRecord = null;
        }

        if (file != null) {
            // Clearing file after deletion keeps a later endRecord from converting a file that no
            // longer exists.
            deleteFile(file.getAbsolutePath());
            file = null;
        }

    }

    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Receives the absolute path of the finished .wav file, on the thread that called endRecord.
     */
    public interface RecordListener{
        void recorordFinish(String path);
    }

    /**
     * Builds the 44-byte PCM header: a 12-byte RIFF descriptor, a 24-byte fmt chunk and the 8-byte
     * start of the data chunk.
     */
    public class WavHeader {
        final String riffChunkId = "RIFF";
        int riffChunkSize;
        final String riffType = "WAVE";
        final String formatChunkId = "fmt ";
        final int formatChunkSize = 16;
        /**
         * Format code 1 marks uncompressed PCM.
         */
        final short audioFormat = 1;
        short channels;
        int sampleRate;
        int byteRate;
        short blockAlign;
        short sampleBits;
        final String dataChunkId = "data";
        int dataChunkSize;

        WavHeader(int pcmAudioByteCount, int sampleRate, short channels, short sampleBits) {
            this.riffChunkSize = pcmAudioByteCount - 8;
            this.channels = channels;
            this.sampleRate = sampleRate;
            // For 8000 Hz, 16 bits, mono: byteRate = 8000*16/8*1 = 16000 bytes per second and
            // blockAlign = 1*16/8 = 2 bytes per frame.
            this.byteRate = sampleRate * sampleBits / 8 * channels;
            this.blockAlign = (short) (channels * sampleBits / 8);
            this.sampleBits = sampleBits;
            this.dataChunkSize = pcmAudioByteCount - 44;
        }

        /**
         * Fields follow the WAV layout order; the strings are four-character tags and the numbers
         * go through the little-endian int and short overloads, giving 4+4+4+4+4+2+2+4+4+2+2+4+4 =
         * 44 bytes.
         */
        public byte[] getHeader() {
            byte[] header = toBytes(riffChunkId);
            header = merger(header, toBytes(riffChunkSize));
            header = merger(header, toBytes(riffType));
            header = merger(header, toBytes(formatChunkId));
            header = merger(header, toBytes(formatChunkSize));
            header = merger(header, toBytes(audioFormat));
            header = merger(header, toBytes(channels));
            header = merger(header, toBytes(sampleRate));
            header = merger(header, toBytes(byteRate));
            header = merger(header, toBytes(blockAlign));
            header = merger(header, toBytes(sampleBits));
            header = merger(header, toBytes(dataChunkId));
            header = merger(header, toBytes(dataChunkSize));
            return header;
        }

        /**
         * Allocates a fresh array on each call, so building the header takes one allocation per
         * field.
         */
        private byte[] merger(byte[] header, byte[] src) {
            byte[] merged = new byte[header.length + src.length];
            System.arraycopy(header, 0, merged, 0, header.length);
            System.arraycopy(src, 0, merged, header.length, src.length);
            return merged;
        }

        public byte[] toBytes(String value) {
            return value.getBytes();
        }

        /**
         * Produces 8 bytes in ByteBuffer's default big-endian order, unlike the little-endian int
         * and short overloads.
         */
        public byte[] toBytes(long number) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(8);
            byteBuffer.putLong(0, number);
            return byteBuffer.array();
        }

        /**
         * Least significant byte first, as WAV requires; e.g. 16000 (0x3E80) becomes 80 3E 00 00.
         */
        public byte[] toBytes(int number) {
            byte[] bytes = new byte[4];
            bytes[0] = (byte) (number & 0xff);
            bytes[1] = (byte) ((number >> 8) & 0xff);
            bytes[2] = (byte) ((number >> 16) & 0xff);
            bytes[3] = (byte) ((number >> 24) & 0xff);
            return bytes;
        }

        /**
         * Low byte, then high byte; e.g. 16 becomes 10 00.
         */
        public byte[] toBytes(short number) {
            byte[] bytes = new byte[2];
            bytes[0] = (byte) number;
            bytes[1] = (byte) (number >> 8);
            return bytes;
        }
    }
}
