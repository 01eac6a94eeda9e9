/*
 * Shows frequently asked questions in an expandable list where each question row opens onto one
 * answer row. The list comes from a process-wide cache in ApplicationProperties; if the cache is
 * empty, a background task looks up the FAQ category id by its localized controller name,
 * downloads JSON from the web service, parses it into the cache and then attaches the adapter. A
 * progress dialog covers the load and is dismissed only if the fragment is still attached when the
 * task finishes.
 */
package com.evtemex.zaza.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.consts.Consts;
import com.evtemex.zaza.data.Category;
import com.evtemex.zaza.data.FaqItem;
import com.evtemex.zaza.networking.WebServicesCalls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqFragment extends Fragment {

    private ExpandableListView mExlvFaq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.faq, container,false);
        // An empty click listener makes the root clickable, so taps on empty areas are consumed
        // here rather than reaching views behind the fragment.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing
            }
        });
        mExlvFaq = (ExpandableListView) v.findViewById(R.id.exlvFaq);
        // A null cache means no load has succeeded in this process yet; a failed load leaves it
        // null, so the next creation of this view tries again.
        if (ApplicationProperties.FaqItems == null) {
            new GetFaqSettings().execute();
        } else {
            mExlvFaq.setAdapter(new ExpandListAdapter(getActivity(), ApplicationProperties.FaqItems));
        }
        return v;
    }

    /**
     * Maps each FaqItem to one group, and each group has exactly one child holding that item's
     * answer.
     */
    class ExpandListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater mInflater;
        private ArrayList<FaqItem> items;

        public ExpandListAdapter(Context context, ArrayList<FaqItem> items) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        // ---- CHILDREN ---
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child position is ignored because every group has a single child.
            return items.get(groupPosition).Answer;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            String messageContent = (String) getChild(groupPosition, childPosition);
            FaqAnswerViewHolder holder;
            // Newly inflated rows get a holder stored as the tag, so recycled rows skip the
            // findViewById lookup.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.expandlist_child_item, null);
                holder = new FaqAnswerViewHolder();
                holder.answer = (TextView) convertView.findViewById(R.id.tvChild);
                convertView.setTag(holder);
            } else {
                holder = (FaqAnswerViewHolder) convertView.getTag();
            }
            // Answers arrive as HTML; fromHtml parses the markup and toString drops the styling,
            // so "<b>Yes</b> &amp; no" is shown as "Yes & no".
            String htmlAfterParsing = Html.fromHtml(messageContent).toString();
            holder.answer.setText(htmlAfterParsing);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        // -----GROUPS ----
        @Override
        public Object getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            FaqItem faqItem = (FaqItem) getGroup(groupPosition);
            FaqQuestionViewHodler holder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.expandlist_group_item, null);
                holder = new FaqQuestionViewHodler();
                holder.question = (TextView) convertView.findViewById(R.id.tvGroup);
                convertView.setTag(holder);
            } else {
                holder = (FaqQuestionViewHodler) convertView.getTag();
            }

            holder.question.setText(faqItem.Question);
            // Rows alternate by position: 0, 2, 4 get orange text on bg_faq_1, and 1, 3, 5 get
            // gray text on bg_faq_2. Both branches set both values because a recycled row still
            // carries the styling of the row it showed before.
            if ((groupPosition % 2) == 0) {
                holder.question.setTextColor(getResources().getColor(R.color.orange_pricelist));
                convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_faq_1));
            } else {
                holder.question.setTextColor(getResources().getColor(R.color.gray));
                convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_faq_2));
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    private class FaqQuestionViewHodler {
        TextView question;
    }

    private class FaqAnswerViewHolder {
        TextView answer;
    }

    /**
     * Runs onPreExecute and onPostExecute on the UI thread and doInBackground on a worker thread,
     * so only the network call and parsing happen off the UI.
     */
    public class GetFaqSettings extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog dialog;
        private String controller;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.load));
            dialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it while the load is still running.
            dialog.setCancelable(false);
            dialog.show();
            // Read while the fragment is attached; it may be detached by the time the fetch runs.
            controller = getString(R.string.faq);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String id = findCategoryId(controller);
            String jsonResult = WebServicesCalls.getSettings(Consts.WEBSERVICE_FAQ + id);
            // A null response counts as a failure and leaves the cache untouched.
            if (jsonResult != null) {
                if (parseJsonResult(jsonResult)) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A fragment that left its activity has no views or dialog left to update.
            if (!isAdded()) {
                return;
            }
            // On failure no adapter is set, and the dialog still closes below.
            if (result) {
                mExlvFaq.setAdapter(new ExpandListAdapter(getActivity(), ApplicationProperties.FaqItems));
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Returns the id of the first category whose controller equals the given name, or null
         * when none matches.
         */
        private String findCategoryId(String categoryName) {
            for (Category category : ApplicationProperties.CategoriesList) {
                if (category.controller.equals(categoryName)) {
                    return String.valueOf(category.id);
                }
            }
            return null;
        }

        /**
         * Expects an object with a "FaqItems" array whose entries have Id, Question and Answer.
         * For example, {"FaqItems":[{"Id":1,"Question":"Q","Answer":"A"}]} caches one item. A
         * missing key or a wrong type throws JSONException, and the method returns false without
         * touching the cache.
         */
        private boolean parseJsonResult(String jsonResult) {
            try {
                JSONObject reader = new JSONObject(jsonResult);
                JSONArray jsonArrFaqItems = reader.getJSONArray("FaqItems");
                // The list is published only after the loop, so a failed item caches nothing and no
                // view reads a list that is still being filled.
                ArrayList<FaqItem> faqItems = new ArrayList<FaqItem> ();
                final int arrFaqItemsLength = jsonArrFaqItems.length();
                for (int i = 0; i < arrFaqItemsLength; ++i) {
                    FaqItem faqItem = new FaqItem();
                    JSONObject jsonObjectFaqItem = jsonArrFaqItems.getJSONObject(i);
                    faqItem.Id = jsonObjectFaqItem.getInt("Id");
                    faqItem.Question = jsonObjectFaqItem.getString("Question");
                    faqItem.Answer = jsonObjectFaqItem.getString("Answer");
                    faqItems.add(faqItem);
                }
                ApplicationProperties.FaqItems = faqItems;
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
