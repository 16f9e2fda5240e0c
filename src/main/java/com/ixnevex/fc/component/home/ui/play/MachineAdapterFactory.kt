/*
 * Acts as a factory function object; each invoke returns a new MachineAdapter.
 */
package com.ixnevex.fc.component.home.ui.play

import com.ixnevex.fc.component.home.adapter.MachineAdapter

internal object MachineAdapterFactory : () -> MachineAdapter {

    override fun invoke(): MachineAdapter = MachineAdapter()

}
