/*
 * Displays RTU channels paired with site measurements in a list, using the RtuSiteViewModel shared
 * with the activity. onCreate gets that view model and builds its list data, and onViewCreated
 * then gives that data and the measurement map to the adapter. When the adapter changes the list,
 * onListUpdated stores the new list back on the view model. The auto-match button only posts an
 * event for observers of the view model.
 */
package com.welvavex.unity.ui.rtu.site

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.AutoMatchChannelsBinding
import com.welvavex.unity.R
import com.welvavex.unity.ws.telog.RTUChannel
import com.welvavex.unity.ws.telog.SiteMeasurement

class AssignChannelsFragment : Fragment(), AssignChannelsAdapter.ListUpdateListener {

    private lateinit var vm: RtuSiteViewModel
    private lateinit var binding: AutoMatchChannelsBinding

    companion object {
        val logTag: String = AssignChannelsFragment::class.java.simpleName
        fun newInstance() = AssignChannelsFragment();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        retainInstance = true

        // Scoped to the activity, so this fragment and the activity share one RtuSiteViewModel; vm
        // is assigned only when an activity is attached.
        activity?.let { ac ->
            vm = ViewModelProvider(ac).get(RtuSiteViewModel::class.java)
            // List data is built here only when the channel list is non-null.
            vm.rtuChannelsList?.apply {
                vm.buildRecyclerViewListData(this)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AutoMatchChannelsBinding.bind(inflater.inflate(R.layout.fragment_assign_channels, container, false))
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.assignChannelsRecyclerview.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(activity)
            // The cast requires the host to be SiteInstallActivity, and the listener routes
            // adapter edits back to onListUpdated.
            adapter = AssignChannelsAdapter(
                    (activity as SiteInstallActivity),
                    vm.recyclerViewListData,
                    vm.measurementsMap
            ).apply { setUpdateListDataStore(this@AssignChannelsFragment) }
        }
        binding.autoMatchButton.setOnClickListener {
            vm.autoMatchClickObserver.postValue(true)
        }
    }

    override fun onListUpdated(listData: ArrayList<HashMap<RTUChannel, SiteMeasurement?>>?) {
        vm.recyclerViewListData = listData
    }
}
