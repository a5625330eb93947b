// Stand-in for com.androidnetworking.common.Priority (Fast Android Networking library): the
// priority a request is queued with.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
