/*
 * Holds a list of TVDetails entries under the name frames, exposed through a getter and setter and
 * printed by toString.
 */
package com.pelsara.pixo.activity.model.tv;

import com.pelsara.pixo.api.response.TVDetails;

import java.util.List;

public class TVDetailsDto {

    List<TVDetails> frames;

    public List<TVDetails> getFrames() {
        return frames;
    }

    public void setFrames(List<TVDetails> frames) {
        this.frames = frames;
    }

    @Override
    public String toString() {
        return
                "TVDetailsDto{" +
                        "frames=" + frames +
                        "}";
    }
}
