/*
 * Provides the shared default EventBus and two separate, isolated EventBus instances.
 */
package com.jaltedor.playground.utils.eventbus

import org.greenrobot.eventbus.EventBus

/**
 * Key EventBus instances.
 */

object EventBuses {
    val default : EventBus = EventBus.getDefault()

    /**
     * Events posted here reach only subscribers registered on this same instance.
     */
    val fragment = EventBus()
    val dialog = EventBus()

}
