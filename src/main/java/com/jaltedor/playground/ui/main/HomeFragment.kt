/*
 * Shows story categories in a RecyclerView. The repository is fetched from Koin when the fragment
 * is constructed, and the layout is inflated in onCreateView. onViewCreated then launches a
 * main-scope coroutine that decorates the list and attaches a filled adapter.
 */
package com.jaltedor.playground.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltedor.playground.R
import com.jaltedor.playground.data.respository.StoriesRepository
import com.jaltedor.playground.ui.BaseFragment
import com.jaltedor.playground.ui.main.adapters.StoriesCategoryAdapter
import com.jaltedor.playground.ui.utils.EqualDistanceDecorator
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class HomeFragment : BaseFragment() {

    /**
     * Resolved from Koin at construction, so creating the fragment throws if no StoriesRepository
     * is registered.
     */
    private val storiesRepository = get<StoriesRepository>()

    companion object {

        const val TAG = "HomeFragment"

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_main_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on the main scope, so the view lookup and the adapter assignment happen on the
        // main thread. requireView() throws if the view is gone by then.
        launch {
            // apply returns the RecyclerView itself, so the decoration is added first and the
            // adapter assignment below targets the same view.
            requireView().findViewById<RecyclerView>(R.id.rvCategories).apply {
                addItemDecoration(
                    EqualDistanceDecorator(
                        this,
                        16f,
                        16f,
                        8f
                    )
                )
            }.adapter = StoriesCategoryAdapter().apply {
                // Categories are added before the adapter is set on the view.
                addCategories(storiesRepository.getCategories())
            }
        }
    }
}
