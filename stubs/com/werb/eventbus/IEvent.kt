// Stand-in for the werb EventBus library (not served): the marker of an event.
package com.werb.eventbus

interface IEvent
