package com.eldetix.eldetix_sdk.Component.pilot;

/**
 * The ordinals match the numbered codes in the comments, with Unknown at 0. Reordering the
 * constants breaks that match.
 */
public enum AITaskStatus {
    Unknown,
    Running, // 1 running
    NotRunning, // 2 no running
    InsufficientRes, // 3 insufficient resources
    StreamFailure, // 4 read video stream failure
    DecodeFailure, // 5 video decoding failure
    EncodeFailure, // 6 video encoding failure
    LicenseFailure, // 7 license verification failure
    LicenseExpire, // 8 license expired
    Completed, // 9 task completed
    Error // 10 other errors
}
