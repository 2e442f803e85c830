/*
 * Shows story categories in a RecyclerView, one item_category row per category with a title and a
 * description. Each entry in the backing list pairs a view type with its payload. getItemViewType
 * reports that type, onCreateViewHolder inflates the matching holder, and onBindViewHolder casts
 * the payload and fills the text views. Items are only appended, through addCategory or
 * addCategories, and each method notifies the RecyclerView right after changing the list.
 */
package com.jaltedor.playground.ui.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaltedor.playground.R
import com.jaltedor.playground.data.models.StoryCategory

class StoriesCategoryAdapter :
    RecyclerView.Adapter<StoriesCategoryAdapter.ViewHolders<*>>() {

    /**
     * Index in this list is the adapter position.
     */
    private val mItems: MutableList<ItemHolder> = mutableListOf()

    /**
     * value is the int that getItemViewType returns and that onCreateViewHolder matches on, so it
     * must stay unique per type.
     */
    enum class HolderType(val value: Int) {
        DEFAULT(0)
    }

    private data class ItemHolder(val type: HolderType, val payload: Any)

    sealed class ViewHolders<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T)
        abstract fun clear()

        class DefaultView(itemView: View) : ViewHolders<StoryCategory>(itemView) {
            override fun bind(item: StoryCategory) {
                itemView.findViewById<TextView>(R.id.actvCategoryLabel).text = item.title
                itemView.findViewById<TextView>(R.id.actvCategoryDescription).text = item.description
            }

            override fun clear() {
                itemView.findViewById<TextView>(R.id.actvCategoryLabel).text = null
                itemView.findViewById<TextView>(R.id.actvCategoryDescription).text = null
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoriesCategoryAdapter.ViewHolders<*> {

        return when (viewType) {
            HolderType.DEFAULT.value -> ViewHolders.DefaultView(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_category,
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException("View holder type not defined")
        }
    }

    override fun getItemCount(): Int = mItems.size

    override fun onBindViewHolder(holder: ViewHolders<*>, position: Int) {
        // The cast holds because both add methods store only StoryCategory payloads under DEFAULT.
        if (holder is ViewHolders.DefaultView) holder.bind(mItems[position].payload as StoryCategory)
        else holder.clear()
    }

    override fun getItemViewType(position: Int): Int = mItems[position].type.value

    fun addCategory(category: StoryCategory) {
        mItems.add(ItemHolder(HolderType.DEFAULT, category))
        // Notifying after the add makes lastIndex the new item's position, e.g. 3 existing items
        // give position 3.
        notifyItemInserted(mItems.lastIndex)
    }

    fun addCategories(categoryList: List<StoryCategory>) {
        // New items start right after the current last item
        val startIndex = mItems.size
        val itemCount = categoryList.size

        mItems.addAll(categoryList.map { ItemHolder(HolderType.DEFAULT, it) })
        // With 3 existing and 2 new items, positions 3 and 4 are reported. An empty list reports a
        // range of 0.
        notifyItemRangeInserted(startIndex, itemCount)
    }
}
