// Stand-in for the werb EventBus library (not served): where a subscriber runs.
package com.werb.eventbus

enum class ThreadMode { POST, MAIN, BACKGROUND }
