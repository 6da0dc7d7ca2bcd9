/*
 * Maps each kind of feed to a string resource id that holds its API address; each constant
 * overrides getApi with its own resource, so callers pick a feed by constant and resolve the
 * address through Android resources.
 */
package com.lorvilor.ihackernews.context;

import com.lorvilor.ihackernews.R;

public enum HNContentType {
	TOP_STORIES{
		@Override
		public int getApi() {
			return R.string.top_stories_api;
		}
	},
	NEW_STORIES{
		@Override
		public int getApi() {
			return R.string.new_stories_api;
		}

		
	},
	ASK_HN_STORIES{
		@Override
		public int getApi() {
			return R.string.ask_hn_api;
		}
		
	},
	SHOW_HN_STORIES{
		@Override
		public int getApi() {
			return R.string.show_hn_api;
		}
		
	},
	JOB_HN_STORIES{
		@Override
		public int getApi() {
			return R.string.job_hn_api;
		}
		
	},
	USER_SUBMISSIONS{
		@Override
		public int getApi() {
			return R.string.user_profile_api;
		}
		
	};
	
	
	
	/**
	 * Returns a resource id, not the address text; it must be resolved through a Context.
	 */
	public abstract int getApi();	
}
