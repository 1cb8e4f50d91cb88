/*
 * Stand-in for the voice library (com.yzy.voice), which no registry here serves: it speaks the
 * received amount through Android's TextToSpeech.
 */
package com.yzy.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class VoicePlay {

    private static TextToSpeech speech;

    private final Context context;

    private VoicePlay(Context context) {
        this.context = context.getApplicationContext();
    }

    public static VoicePlay with(Context context) {
        return new VoicePlay(context);
    }

    public void play(String amount) {
        cancelPlay();
        final TextToSpeech[] created = new TextToSpeech[1];
        // The engine may report ready on another thread before its constructor returns: the
        // listener waits on this lock until the engine is held.
        synchronized (created) {
            created[0] = new TextToSpeech(context, status -> {
                synchronized (created) {
                    if (status == TextToSpeech.SUCCESS) {
                        created[0].speak("到账" + amount + "元", TextToSpeech.QUEUE_FLUSH, null, "amount");
                    }
                }
            });
            speech = created[0];
        }
    }

    public static void cancelPlay() {
        if (speech != null) {
            speech.stop();
            speech.shutdown();
            speech = null;
        }
    }
}
