package com.obdera.yuanjian.sign;

/**
 * The teacher's choice of how students sign in to a lesson.
 */
public interface SignPresenter {

    /** reads the sign-in type set for the lesson */
    void loadData();

    /**
     * @param code      the gesture or number students must enter ("" for Wi-Fi)
     * @param signType  "1" Wi-Fi, "2" number, "3" gesture
     * @param syllabusId the lesson
     */
    void submitSign(String code, String signType, String syllabusId);
}
